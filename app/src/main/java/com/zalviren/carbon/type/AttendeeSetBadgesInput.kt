/*
 * Carries the attendee ids and badge ids for a badge assignment within one component, and writes
 * all three fields every time.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class AttendeeSetBadgesInput(
  val componentId: Int,
  val attendeeIds: List<Int>,
  val badgeIds: List<Int>
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeInt("componentId", componentId)
    // Both lists are non-null, so an empty list still writes the key with no items.
    writer.writeList("attendeeIds") { listItem ->
      attendeeIds.forEach {
        listItem.writeInt(it)
      }
    }
    writer.writeList("badgeIds") { listItem ->
      badgeIds.forEach {
        listItem.writeInt(it)
      }
    }
  }
}
