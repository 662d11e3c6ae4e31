/*
 * Serializes one option of a checkout form field into GraphQL input, always writing value and
 * orderValue and writing the id, parent field id and linkedId only when their Input is defined.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class CheckoutFormFieldOptionInput(
  val id: Input<Int?> = Input.absent(),
  val checkoutFormFieldId: Input<Int?> = Input.absent(),
  val `value`: String,
  val orderValue: Int,
  val linkedId: Input<Int?> = Input.absent(),
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (id.defined) {
      writer.writeInt("id", id.value)
    }
    // Leaving this absent omits the key rather than sending null.
    if (checkoutFormFieldId.defined) {
      writer.writeInt("checkoutFormFieldId", checkoutFormFieldId.value)
    }
    writer.writeString("value", `value`)
    writer.writeInt("orderValue", orderValue)
    if (linkedId.defined) {
      writer.writeInt("linkedId", linkedId.value)
    }
  }
}
