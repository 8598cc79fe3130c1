/*
 * Captures BasePageDto<TravelNoteDto> in a Gson TypeToken, so the generic element type survives
 * erasure during parsing.
 */
package com.zenmetec.motorhome.community.view

import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.google.gson.reflect.TypeToken
import com.jalrivio.mvvmframex.base.dto.BasePageDto

class TravelNotePageType: TypeToken<BasePageDto<TravelNoteDto>>()
