/*
 * Holds one customer-service phone number, an empty string by default.
 */
package com.zenmetec.motorhome.common.dto

class ServicePhoneDto {
    var phoneNumber = ""
}
