/*
 * Serializes one checkout form field, with its options, into GraphQL input. Values wrapped in
 * Input are written only when defined, so an absent id leaves its key out entirely, while type,
 * label, required flag and order are always written; each option entry serializes itself with its
 * own marshaller.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class CheckoutFormFieldInput(
  val id: Input<Int?> = Input.absent(),
  val checkoutFormId: Input<Int?> = Input.absent(),
  val fieldType: CheckoutFormFieldsFieldTypeEnum,
  val label: String,
  val description: Input<String?> = Input.absent(),
  val isRequired: Boolean,
  val settings: Input<Any?> = Input.absent(),
  val orderValue: Int,
  val options: Input<List<CheckoutFormFieldOptionInput>?> = Input.optional(emptyList()),
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (id.defined) {
      writer.writeInt("id", id.value)
    }
    if (checkoutFormId.defined) {
      writer.writeInt("checkoutFormId", checkoutFormId.value)
    }
    // The enum is sent as its rawValue string, not its Kotlin constant name.
    writer.writeString("fieldType", fieldType.rawValue)
    writer.writeString("label", label)
    if (description.defined) {
      writer.writeString("description", description.value)
    }
    writer.writeBoolean("isRequired", isRequired)
    if (settings.defined) {
      // Settings has no fixed shape, so it is written through the JSON custom scalar of
      // CustomType.
      writer.writeCustom("settings", CustomType.JSON, settings.value)
    }
    writer.writeInt("orderValue", orderValue)
    if (options.defined) {
      writer.writeList("options", options.value?.let { value ->
        object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        }
      })
    }
  }
}
