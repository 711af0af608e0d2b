/*
 * Holds NetClickEvent, a nested class with no fields that can serve as a plain marker object.
 */
package com.branelin.skylink.eventbus;

public interface EventbusEvent {
    class NetClickEvent{
        public NetClickEvent() {
        }
    }
}
