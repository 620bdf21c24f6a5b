// Stand-in for the outside com.devit.envvar library, which no registry here serves: reads the process environment.
package com.devit.envvar

object EnvVar {
    /** The variable's value as it is, or null when it is unset. */
    fun get(name: String): String? = System.getenv(name)
}
