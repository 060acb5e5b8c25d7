/*
 * Names used as a preference key and a local broadcast action.
 */
package de.bratemex.android;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
