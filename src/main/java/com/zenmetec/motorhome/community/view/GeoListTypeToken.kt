/*
 * Keeps the generic type List<GeoDto> at runtime so that Gson can turn a JSON array into it.
 */
package com.zenmetec.motorhome.community.view

import com.zenmetec.motorhome.community.dto.GeoDto
import com.google.gson.reflect.TypeToken

class GeoListTypeToken: TypeToken<List<GeoDto>>()
