package app.bootstrap

/** The security components' logger under the name the bootstrap code uses. */
typealias Logger = bootstrap.Logger
