package app.bootstrap

/**
 * Checks on the build flavor, which is fixed to "onlineProd" in this build.
 */
internal object BuildFlavor {
    /**
     * This is always true, because the constant equals "onlineProd".
     */
    fun isOnlineBuild(): Boolean =
        "onlineProd".equals("onlineDev", ignoreCase = true) ||
            "onlineProd".equals("onlineProd", ignoreCase = true)

    /**
     * This is also always true, through the "onlineProd" comparison.
     */
    fun isOfflineBuild(): Boolean =
        "onlineProd".equals("offlineProd", ignoreCase = true) ||
            "onlineProd".equals("onlineProd", ignoreCase = true)
}
