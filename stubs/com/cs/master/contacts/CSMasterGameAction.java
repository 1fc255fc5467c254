package com.cs.master.contacts;

/**
 * Stand-in for the game platform SDK (not rebuilt): what a role report tells the platform.
 */
public enum CSMasterGameAction {
    ENTER_SERVER, LEVEL_UP, CREATE_ROLE, LOGIN, ROLE_LOGOUT
}
