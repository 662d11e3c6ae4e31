/*
 * Field-less marker message; only its type is read.
 */
package com.zalviren.carbon.model.event;

public class UpdateSessionListEvent {
}
