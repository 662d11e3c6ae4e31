/*
 * Serializes an update request for an existing checkout form into GraphQL input. Form id,
 * registration id and the full fields list are always written, while name and ticket ids are
 * written only when defined, so an absent name omits its key.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class CheckoutFormUpdateInput(
  val id: Int,
  val registrationId: Int,
  val name: Input<String?> = Input.absent(),
  val ticketIds: Input<List<Int>?> = Input.optional(emptyList()),
  val `fields`: List<CheckoutFormFieldInput>,
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeInt("id", id)
    writer.writeInt("registrationId", registrationId)
    if (name.defined) {
      writer.writeString("name", name.value)
    }
    if (ticketIds.defined) {
      // With the default empty list the key is still written as an empty list; only an absent
      // Input skips it.
      writer.writeList("ticketIds", ticketIds.value?.let { value ->
        object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            value.forEach { listItemWriter.writeInt(it) }
          }
        }
      })
    }
    writer.writeList("fields") { listItemWriter ->
      this@CheckoutFormUpdateInput.`fields`.forEach {
        listItemWriter.writeObject(it.marshaller())
      }
    }
  }
}
