/*
 * Describes a partial attendee update. componentId and id select the record and are always
 * written. Every other field is written only when its Input is defined, so only defined fields
 * appear in the marshalled variables.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class AttendeeUpdateInput(
  val componentId: Int,
  val id: Int,
  val registrationEmail: Input<String> = Input.absent(),
  val isBanned: Input<Boolean> = Input.absent(),
  val externalId: Input<String> = Input.absent(),
  val badgeIds: Input<List<Int>> = Input.absent(),
  val sessionIds: Input<List<Int>> = Input.absent(),
  val user: Input<UserInput> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeInt("componentId", componentId)
    writer.writeInt("id", id)
    if (registrationEmail.defined) writer.writeString("registrationEmail", registrationEmail.value)
    if (isBanned.defined) writer.writeBoolean("isBanned", isBanned.value)
    if (externalId.defined) writer.writeString("externalId", externalId.value)
    // A defined Input holding null keeps the key but passes a null ListWriter. This keeps an
    // explicit null distinct from an omitted field.
    if (badgeIds.defined) writer.writeList("badgeIds", badgeIds.value?.let { value ->
      InputFieldWriter.ListWriter { listItem ->
        value.forEach {
          listItem.writeInt(it)
        }
      }
    })
    if (sessionIds.defined) writer.writeList("sessionIds", sessionIds.value?.let { value ->
      InputFieldWriter.ListWriter { listItem ->
        value.forEach {
          listItem.writeInt(it)
        }
      }
    })
    // Unlike in creation, user is optional here. A defined null passes a null marshaller for the
    // user key.
    if (user.defined) writer.writeObject("user", user.value?.marshaller())
  }
}
