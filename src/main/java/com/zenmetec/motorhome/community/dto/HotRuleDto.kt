/*
 * Holds three numeric rule fields, each zero until it is set after construction.
 */
package com.zenmetec.motorhome.community.dto

class HotRuleDto {
    var basePrice: Int = 0
    var maximumBid: Int = 0
    var term: Long = 0
}
