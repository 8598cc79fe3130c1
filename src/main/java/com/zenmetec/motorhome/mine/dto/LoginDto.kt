/*
 * Holds the access token and token type returned by login, both empty until set.
 */
package com.zenmetec.motorhome.mine.dto

/**
 *
 *
 * 名称：LoginDto
 *
 */
class LoginDto {
    var access_token = ""
    var token_type = ""
}
