/*
 * Holds the fields for creating an attendee and writes them into GraphQL input variables through
 * Apollo's marshaller. componentId, registrationEmail and user are always written. The other four
 * fields are Input wrappers and are written only when defined, so absent ones never appear in the
 * variables.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class AttendeeCreateInput(
  val componentId: Int,
  val registrationEmail: String,
  val isBanned: Input<Boolean> = Input.absent(),
  val externalId: Input<String> = Input.absent(),
  val badgeIds: Input<List<Int>> = Input.absent(),
  val sessionIds: Input<List<Int>> = Input.absent(),
  val user: UserInput
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeInt("componentId", componentId)
    writer.writeString("registrationEmail", registrationEmail)
    if (isBanned.defined) writer.writeBoolean("isBanned", isBanned.value)
    if (externalId.defined) writer.writeString("externalId", externalId.value)
    // If an Input is defined but holds null, the key is still written. The ?.let then yields no
    // ListWriter, so badgeIds is written as null instead of being left out.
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
    // user is required here, so its own marshaller is always nested under the user key.
    writer.writeObject("user", user.marshaller())
  }
}
