/*
 * Field-less marker message; its type alone is the signal.
 */
package com.zalviren.carbon.model.event;

public class GroupUpdateProgressEvent {
}
