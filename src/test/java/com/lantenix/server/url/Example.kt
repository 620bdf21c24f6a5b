/*
 * Prints every service URL that LanteNixEnvironmentUrls.forServer builds from the process
 * environment, then a template taken from a sample deployed core URL.
 */
package com.lantenix.server.url

/** Prints the URLs the server gets from its environment, and a template made from a deployed URL. */
fun main() {
    val urls = LanteNixEnvironmentUrls.forServer()
    println("core: ${urls.core}")
    println("postgraphile: ${urls.postgraphile}")
    println("checkIn: ${urls.checkIn}")
    println("cpr: ${urls.cpr}")
    println("assets: ${urls.assets}")
    println("payments: ${urls.payments}")

    // The service name and the uc region code in this URL become {name} and {region} in the
    // printed template.
    val template = LanteNixServerUrlTemplate.createTemplateFromUrl(
        url = "https://lantenix-core-abc-uc.a.run.app",
        serviceName = "lantenix-core",
        region = ServerRegion.US_CENTRAL1
    )
    println("template: $template")
}
