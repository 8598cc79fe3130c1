/*
 * Holds the member deposit amount from the deposit rule response; it is zero until set.
 */
package com.zenmetec.motorhome.mine.dto

/**
 *
 *
 * 名称：DepositRuleDto
 *
 */
class DepositRuleDto {
    var memberDepositAmount = 0
}
