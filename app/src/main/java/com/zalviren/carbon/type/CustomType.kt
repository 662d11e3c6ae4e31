/*
 * Declares one JSON custom scalar whose values map to kotlin.Any.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  JSON {
    override fun typeName(): String = "JSON"

    override fun className(): String = "kotlin.Any"
  }
}
