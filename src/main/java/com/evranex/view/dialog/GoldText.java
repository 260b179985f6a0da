package com.evranex.view.dialog;

/**
 * Little helper class to make it easy to format gold with a special color.
 */
public final class GoldText {
    /**
     * Example: format(25) returns "$59525$970gp".
     */
    public static String format(final int gold) {
        return "$595" + gold + "$970gp";
    }
    
}
