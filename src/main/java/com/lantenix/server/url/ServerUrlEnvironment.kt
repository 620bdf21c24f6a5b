/*
 * Reads the deploy flag and URL template from the environment once, on first access. It fails fast
 * if the flag is on without a usable template.
 */
package com.lantenix.server.url

import com.devit.envvar.EnvVar

object ServerUrlEnvironment {
    /**
     * toBooleanStrict throws for anything other than exactly true or false, and an unset variable
     * means false.
     */
    val IS_GOOGLE_DEPLOY = EnvVar.get("IS_GOOGLE_DEPLOY")?.toBooleanStrict() ?: false
    val AC_SERVER_URL_TEMPLATE: String? = EnvVar.get("AC_SERVER_URL_TEMPLATE")

    init {
        if (IS_GOOGLE_DEPLOY) {
            check(AC_SERVER_URL_TEMPLATE != null && !AC_SERVER_URL_TEMPLATE.isBlank()) {
                "AC_SERVER_URL_TEMPLATE environment variable must be set when deployed to cloud run."
            }
        }
    }
}
