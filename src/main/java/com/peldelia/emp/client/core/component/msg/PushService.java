/*
 * Global, mutable count of unread messages kept in a static field; it starts at zero.
 */
package com.peldelia.emp.client.core.component.msg;

public class PushService {

	public static int UNREAD_MSG_NUMBER = 0;
}
