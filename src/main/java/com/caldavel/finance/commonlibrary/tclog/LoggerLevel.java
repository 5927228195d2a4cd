package com.caldavel.finance.commonlibrary.tclog;

public enum LoggerLevel {
    /**
     * Prints all logs.
     */
    VERBOSE,

    /**
     * log & error info
     */
    DEBUG,

    /**
     * log info & warning & error
     */
    INFO,

    /**
     * log warning & error
     */
    WARN,

    /**
     * Logs errors only.
     */
    ERROR,

    /**
     * log are suppress.
     */
    OFF
}
