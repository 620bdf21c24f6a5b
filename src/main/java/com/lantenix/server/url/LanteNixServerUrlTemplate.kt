/*
 * Converts between concrete service URLs and templates with {name}, {region} and {port}
 * placeholders. findForUrlTemplate fills a template, and createTemplateFromUrl goes the other way
 * by turning the service name and a dash-prefixed short region name back into placeholders.
 */
package com.lantenix.server.url

object LanteNixServerUrlTemplate {
    const val VAR_SERVICE_NAME = "{name}"
    const val VAR_REGION = "{region}"
    const val VAR_PORT = "{port}"

    /**
     * Replaces every occurrence of each placeholder and ignores absent ones.
     * "{name}-{region}:{port}" with lantenix-core and 9013 gives "lantenix-core-uc:9013".
     */
    fun findForUrlTemplate(
        urlTemplate: String,
        serviceName: String,
        port: Int,
        region: ServerRegion = ServerRegion.DEFAULT
    ): String =
        urlTemplate
            .replace(VAR_SERVICE_NAME, serviceName)
            .replace(VAR_REGION, region.shortRegionName)
            .replace(VAR_PORT, port.toString())

    fun createTemplateFromUrl(
        url: String,
        serviceName: String,
        region: ServerRegion
    ): String {
        // Only the name and region are abstracted, so a port stays literal. For example,
        // lantenix-core-nw.app with lantenix-core and EUROPE_WEST2 gives {name}-{region}.app.
        val urlTemplate = url
            .replace(serviceName, VAR_SERVICE_NAME)
            .replace("-${region.shortRegionName}", "-$VAR_REGION")

        // Throws IllegalStateException when either substitution matched nothing, such as a region
        // without a leading dash.
        check(urlTemplate.contains(VAR_SERVICE_NAME) && urlTemplate.contains(VAR_REGION)) {
            """
            |Incorrect service name or region provided for URL while creating template:
            |  URL: $url
            |  Service Name: $serviceName
            |  Region: ${region.shortRegionName}
            |  Result: $urlTemplate
            """.trimMargin()
        }
        return urlTemplate
    }
}
