/*
 * Lombok bean holding the employer's id, name, mail id and image link, all as strings.
 */
package com.calsalix.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The employer of a job, from the JOB object's "employer" entry.
 */
@Getter
@Setter
public class Employer {
    private String id;
    private String name;
    private String mailId;
    private String imageUrl;
}
