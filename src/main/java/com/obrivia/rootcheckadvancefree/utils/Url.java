/*
 * Holds a single constant, the store page address of the paid upgrade.
 */
package com.obrivia.rootcheckadvancefree.utils;

public class Url {

    public static final String URL_UPGRADE = "https://play.google.com/store/apps/details?id=com.obrivia.rootcheckadvancepro";

}
