/*
 * Declares an empty class with no fields, members or constructor parameters.
 */
package com.zenmetec.motorhome.common.dto

class PermissionEvent
