/*
 * Lists the supported regions, each with a full name and a short name. The short name is what URL
 * templates put in place of {region}.
 */
package com.lantenix.server.url

enum class ServerRegion(val regionName: String, val shortRegionName: String) {
    US_CENTRAL1(regionName = "us-central1", shortRegionName = "uc"),
    EUROPE_WEST2(regionName = "europe-west2", shortRegionName = "nw"),
    EUROPE_CENTER2(regionName = "europe-central2", shortRegionName = "lm"),
    ;

    companion object {
        /**
         * The map is built once from entries, and lookups are exact and case-sensitive, so
         * "US-CENTRAL1" finds nothing.
         */
        private val REGION_NAME_MAP: Map<String, ServerRegion> = entries.associateBy { it.regionName }

        val DEFAULT = US_CENTRAL1

        /**
         * Throws IllegalArgumentException for an unknown name, where the OrNull variant returns
         * null.
         */
        fun findByRegionName(regionName: String): ServerRegion =
            findByRegionNameOrNull(regionName)
                ?: throw IllegalArgumentException("${ServerRegion::class.simpleName} not found for region name $regionName")

        fun findByRegionNameOrNull(regionName: String): ServerRegion? =
            REGION_NAME_MAP[regionName]
    }
}
