/*
 * Checks the JSON that generated GraphQL input types write through their marshallers, with
 * optional fields present only when given. The json helper wraps a type's marshaller output in an
 * object on an in-memory buffer, using the default scalar adapters, and returns it as text. Each
 * test compares exact strings, so field order and omitted fields both matter.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.json.InputFieldJsonWriter
import com.apollographql.apollo.api.internal.json.JsonWriter
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class InputTypesTest {

  /**
   * marshal writes fields only, so the helper opens and closes the surrounding object itself. The
   * writer is closed before the buffer is read, so all output is there.
   */
  private fun json(input: InputType): String {
    val buffer = Buffer()
    val writer = JsonWriter.of(buffer)
    writer.beginObject()
    input.marshaller().marshal(InputFieldJsonWriter(writer, ScalarTypeAdapters.DEFAULT))
    writer.endObject()
    writer.close()
    return buffer.readUtf8()
  }

  /**
   * A user input with only its email given, reused as the nested user object in several cases.
   */
  private val user = UserInput(email = Input.fromNullable("a@b.c"))

  @Test
  fun attendeeInputsWriteOptionalFieldsOnlyWhenGiven() {
    // Optional fields that are not passed are not written at all; only the required fields and the
    // nested user appear.
    assertEquals(
        "{\"componentId\":1,\"registrationEmail\":\"a@b.c\",\"user\":{\"email\":\"a@b.c\"}}",
        json(AttendeeCreateInput(componentId = 1, registrationEmail = "a@b.c", user = user)))
    // Every optional field is given here. The empty list is still written as [], unlike a field
    // that is left out.
    assertEquals(
        "{\"componentId\":1,\"registrationEmail\":\"a@b.c\",\"isBanned\":true,\"externalId\":\"x\"," +
            "\"badgeIds\":[2,3],\"sessionIds\":[],\"user\":{\"email\":\"a@b.c\"}}",
        json(AttendeeCreateInput(1, "a@b.c", Input.fromNullable(true), Input.fromNullable("x"),
            Input.fromNullable(listOf(2, 3)), Input.fromNullable(emptyList()), user)))
    assertEquals("{\"componentId\":1,\"id\":4}", json(AttendeeUpdateInput(componentId = 1, id = 4)))
    assertEquals(
        "{\"componentId\":1,\"id\":4,\"isBanned\":false,\"user\":{\"email\":\"a@b.c\"}}",
        json(AttendeeUpdateInput(componentId = 1, id = 4, isBanned = Input.fromNullable(false),
            user = Input.fromNullable(user))))
    assertEquals("{\"componentId\":1,\"id\":4}", json(AttendeeDeleteInput(1, 4)))
    assertEquals("{\"componentId\":1,\"attendeeIds\":[4,5],\"badgeIds\":[6]}",
        json(AttendeeSetBadgesInput(1, listOf(4, 5), listOf(6))))
  }

  @Test
  fun checkoutFormInputsWriteNestedFieldsAndDefaultEmptyLists() {
    val option = CheckoutFormFieldOptionInput(value = "S", orderValue = 0)
    val field = CheckoutFormFieldInput(fieldType = CheckoutFormFieldsFieldTypeEnum.SELECT, label = "Size",
        isRequired = true, orderValue = 1, options = Input.fromNullable(listOf(option)),
        settings = Input.fromNullable(mapOf("max" to 2)))
    // settings is written as a nested object built from the map. The output puts settings ahead of
    // orderValue and options, which differs from the order of the constructor arguments.
    val fieldJson = "{\"fieldType\":\"SELECT\",\"label\":\"Size\",\"isRequired\":true,\"settings\":{\"max\":2}," +
        "\"orderValue\":1,\"options\":[{\"value\":\"S\",\"orderValue\":0}]}"
    assertEquals(fieldJson, json(field))
    // ticketIds is not passed yet appears as an empty list. The update input below, with
    // Input.absent(), leaves ticketIds out entirely.
    assertEquals("{\"registrationId\":7,\"name\":\"Form\",\"ticketIds\":[],\"fields\":[$fieldJson]}",
        json(CheckoutFormCreateInput(registrationId = 7, name = "Form", fields = listOf(field))))
    assertEquals("{\"id\":3,\"registrationId\":7,\"fields\":[]}",
        json(CheckoutFormUpdateInput(id = 3, registrationId = 7, ticketIds = Input.absent(), fields = emptyList())))
    // The optional id and linkedId, given as Input values, are written around the required fields:
    // id first, linkedId last.
    assertEquals("{\"id\":9,\"value\":\"S\",\"orderValue\":0,\"linkedId\":2}",
        json(CheckoutFormFieldOptionInput(id = Input.fromNullable(9), value = "S", orderValue = 0,
            linkedId = Input.fromNullable(2))))
  }
}
