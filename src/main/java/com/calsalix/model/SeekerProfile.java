/*
 * Lombok bean holding only a portfolio's headline, summary and experience text.
 */
package com.calsalix.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One portfolio in the seeker's own profile list.
 */
@Getter
@Setter
public class SeekerProfile {
    private String headline;
    private String summary;
    private String experience;
}
