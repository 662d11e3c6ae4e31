/*
 * Maps the checkout form field type strings from GraphQL to enum constants, and turns any
 * unrecognised string into UNKNOWN__.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.EnumValue

enum class CheckoutFormFieldsFieldTypeEnum(
  override val rawValue: String
) : EnumValue {
  TEXT("TEXT"),
  SELECT("SELECT"),
  CHECKBOX("CHECKBOX"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): CheckoutFormFieldsFieldTypeEnum =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
