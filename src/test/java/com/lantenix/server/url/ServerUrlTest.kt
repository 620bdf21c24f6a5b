/*
 * Checks the URL helpers directly and the environment-driven path end to end. Template filling,
 * template extraction from a deployed URL, region lookup and each service's name and port are
 * pinned with concrete strings. The last test runs Example's main in a separate JVM for each
 * environment setup and asserts on the captured combined output.
 */
package com.lantenix.server.url

import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ServerUrlTest {
    @Test
    fun fillsEveryPlaceholderAndLeavesAbsentOnesAlone() {
        // With no region given, {region} becomes uc, and both {name} occurrences are replaced, not
        // just the first.
        assertEquals(
            "lantenix-core-uc:9013/lantenix-core",
            LanteNixServerUrlTemplate.findForUrlTemplate(
                urlTemplate = "{name}-{region}:{port}/{name}",
                serviceName = "lantenix-core",
                port = 9013
            )
        )
        // This template has no {name} or {region}, so only {port} changes and the region argument
        // has nothing to fill.
        assertEquals(
            "http://localhost:8010",
            LanteNixServerUrlTemplate.findForUrlTemplate(
                urlTemplate = "http://localhost:{port}",
                serviceName = "lantenix-postgraphile",
                port = 8010,
                region = ServerRegion.EUROPE_WEST2
            )
        )
    }

    @Test
    fun createsTemplateFromDeployedUrlOrFails() {
        val url = "https://lantenix-core-abc-uc.a.run.app"
        assertEquals(
            "https://{name}-abc-{region}.a.run.app",
            LanteNixServerUrlTemplate.createTemplateFromUrl(url = url, serviceName = "lantenix-core", region = ServerRegion.US_CENTRAL1)
        )
        // The URL does not contain lantenix-cpr, so this call is expected to throw
        // IllegalStateException.
        assertFailsWith<IllegalStateException> {
            LanteNixServerUrlTemplate.createTemplateFromUrl(url = url, serviceName = "lantenix-cpr", region = ServerRegion.US_CENTRAL1)
        }
        // The region here does not match the uc in the URL, which must also throw.
        assertFailsWith<IllegalStateException> {
            LanteNixServerUrlTemplate.createTemplateFromUrl(url = url, serviceName = "lantenix-core", region = ServerRegion.EUROPE_WEST2)
        }
    }

    @Test
    fun findsRegionByFullNameOnly() {
        assertEquals(ServerRegion.EUROPE_WEST2, ServerRegion.findByRegionName("europe-west2"))
        // Only full region names match, so a short code like nw gives null from the OrNull form.
        assertNull(ServerRegion.findByRegionNameOrNull("nw"))
        // An unknown name throws IllegalArgumentException from the non-null form.
        assertFailsWith<IllegalArgumentException> { ServerRegion.findByRegionName("mars1") }
    }

    @Test
    fun givesEachServiceItsNameAndPort() {
        // Each property fills the template with its own service name and port, and the expected
        // list fixes all six pairs.
        val urls = LanteNixEnvironmentUrls(urlTemplate = "https://{name}:{port}")
        assertEquals(
            listOf(
                "https://lantenix-core:9013",
                "https://lantenix-postgraphile:8010",
                "https://lantenix-checkin:8080",
                "https://lantenix-cpr:8020",
                "https://lantenix-assets:8016",
                "https://lantenix-payments:9016"
            ),
            listOf(urls.core, urls.postgraphile, urls.checkIn, urls.cpr, urls.assets, urls.payments)
        )
    }

    @Test
    fun givesServerUrlsFromItsEnvironment() {
        // With neither variable set, the URLs fall back to localhost with each service's port.
        assertTrue(runExample().contains("core: http://localhost:9013"))
        assertTrue(runExample("IS_GOOGLE_DEPLOY" to "false").contains("payments: http://localhost:9016"))
        // When deploying, AC_SERVER_URL_TEMPLATE is filled, and {region} becomes uc.
        val deployed = runExample("IS_GOOGLE_DEPLOY" to "true", "AC_SERVER_URL_TEMPLATE" to "https://{name}-abc-{region}.a.run.app")
        assertTrue(deployed.contains("cpr: https://lantenix-cpr-abc-uc.a.run.app"))
        // A blank template fails with a message containing "must be set".
        assertTrue(runExample("IS_GOOGLE_DEPLOY" to "true", "AC_SERVER_URL_TEMPLATE" to " ").contains("must be set"))
        // The value yes is rejected during initialization, so the output shows
        // ExceptionInInitializerError.
        assertTrue(runExample("IS_GOOGLE_DEPLOY" to "yes").contains("ExceptionInInitializerError"))
    }

    /** Runs the example's main in a JVM of its own, since ServerUrlEnvironment reads the environment once. */
    private fun runExample(vararg variables: Pair<String, String>): String {
        // Uses the running JDK's java binary and classpath, so the child JVM loads the same
        // compiled classes, including ExampleKt.
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "com.lantenix.server.url.ExampleKt")
            .redirectErrorStream(true)
            .apply {
                // Inherited values are removed first so the machine's own environment cannot
                // change results, and then only the given pairs are added.
                environment().remove("IS_GOOGLE_DEPLOY")
                environment().remove("AC_SERVER_URL_TEMPLATE")
                environment().putAll(variables)
            }
            .start()
        // All output is read before waiting, so the child cannot block on a full pipe buffer.
        return process.inputStream.bufferedReader().readText().also { process.waitFor() }
    }
}
