/*
 * Names four screens as plain constants with no attached data or behaviour.
 */
package taltetra.futuresms.controllers;

public enum  Screen {

    MYCAL,
    SPORT_LIST,
    SINGLE_CALNDAR,
    SETTING
}
