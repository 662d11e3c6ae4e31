/*
 * Builds a GraphQL input object of up to three optional strings. The marshaller writes only the
 * fields whose Input is defined, so absent fields stay out of the request entirely.
 */
package com.zalviren.carbon.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class UserInput(
  val email: Input<String> = Input.absent(),
  val firstName: Input<String> = Input.absent(),
  val lastName: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (email.defined) writer.writeString("email", email.value)
    if (firstName.defined) writer.writeString("firstName", firstName.value)
    if (lastName.defined) writer.writeString("lastName", lastName.value)
  }
}
