/*
 * Builds one base URL per backend service by filling a single template with that service's fixed
 * name and port, with the region left at its default. forServer picks the template: the
 * environment-supplied one when the deploy flag is set, otherwise a localhost pattern where only
 * the port varies.
 */
package com.lantenix.server.url

class LanteNixEnvironmentUrls(urlTemplate: String) {
    /**
     * Each property is computed once at construction, and a template with no placeholders yields
     * the same URL for every service.
     */
    val core: String = LanteNixServerUrlTemplate.findForUrlTemplate(
        urlTemplate = urlTemplate,
        serviceName = "lantenix-core",
        port = 9013
    )

    val postgraphile: String = LanteNixServerUrlTemplate.findForUrlTemplate(
        urlTemplate = urlTemplate,
        serviceName = "lantenix-postgraphile",
        port = 8010
    )

    val checkIn: String = LanteNixServerUrlTemplate.findForUrlTemplate(
        urlTemplate = urlTemplate,
        serviceName = "lantenix-checkin",
        port = 8080
    )

    val cpr: String = LanteNixServerUrlTemplate.findForUrlTemplate(
        urlTemplate = urlTemplate,
        serviceName = "lantenix-cpr",
        port = 8020
    )

    val assets: String = LanteNixServerUrlTemplate.findForUrlTemplate(
        urlTemplate = urlTemplate,
        serviceName = "lantenix-assets",
        port = 8016
    )

    val payments: String = LanteNixServerUrlTemplate.findForUrlTemplate(
        urlTemplate = urlTemplate,
        serviceName = "lantenix-payments",
        port = 9016
    )

    companion object {
        fun forServer(): LanteNixEnvironmentUrls {
            val urlTemplate =
                if (ServerUrlEnvironment.IS_GOOGLE_DEPLOY) {
                    // The !! holds because reading the flag first runs ServerUrlEnvironment's init
                    // check, which rejects a missing or blank template when the flag is true.
                    ServerUrlEnvironment.AC_SERVER_URL_TEMPLATE!!
                } else {
                    "http://localhost:{port}"
                }

            return LanteNixEnvironmentUrls(
                urlTemplate = urlTemplate
            )
        }
    }
}
