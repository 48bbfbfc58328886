/*
 * Holds one intent extra key, whose value is its own name.
 */
package com.prirovia.committo3.constants;

public class ExtraIntent {

    public static final String EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS = "EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS";
}
