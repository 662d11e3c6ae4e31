/*
 * Serializes a create request for a checkout form into GraphQL input, writing registration id,
 * name and fields always and ticket ids only when defined; each field entry writes itself through
 * its own marshaller.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class CheckoutFormCreateInput(
  val registrationId: Int,
  val name: String,
  val ticketIds: Input<List<Int>?> = Input.optional(emptyList()),
  val `fields`: List<CheckoutFormFieldInput>,
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeInt("registrationId", registrationId)
    writer.writeString("name", name)
    if (ticketIds.defined) {
      // A defined but null value makes ?.let return null, so a null ListWriter is passed rather
      // than an empty list.
      writer.writeList("ticketIds", ticketIds.value?.let { value ->
        object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            value.forEach { listItemWriter.writeInt(it) }
          }
        }
      })
    }
    writer.writeList("fields") { listItemWriter ->
      this@CheckoutFormCreateInput.`fields`.forEach {
        listItemWriter.writeObject(it.marshaller())
      }
    }
  }
}
