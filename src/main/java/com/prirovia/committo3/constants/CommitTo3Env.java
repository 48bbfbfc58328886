/*
 * Mode flags as strings: staging is "1", production is "0".
 */
package com.prirovia.committo3.constants;

public class CommitTo3Env {

    public static final String STAGING_MODE = "1";
    public static final String PROD_MODE = "0";
}
