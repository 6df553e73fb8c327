package com.calsalix.analytics;

/**
 * Each constant's name() is sent as the event action, so renaming a constant changes the reported
 * text.
 */
public enum EventAction {

    Google,
    Facebook,
    Select,
    Remove,
    Add,
    Full,
    Miss,
    Open,
    Change,
    Click,
    Exception,
    Error_709,
    Error_704,
    Error_500

}
