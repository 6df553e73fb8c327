/*
 * Lombok bean implementing DisplayItem. Which of its four string fields are filled depends on
 * whether it is a detail row or a wizard option.
 */
package com.calsalix.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A detail row ({displayText, text}) or a wizard option ({text, val, childNodeId}).
 */
@Getter
@Setter
public class DetailItem implements DisplayItem {
    private String displayText;
    private String text;
    private String value;
    private String childNodeId;
}
