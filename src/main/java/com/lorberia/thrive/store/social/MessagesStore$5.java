package com.lorberia.thrive.store.social;

import com.lorberia.thrive.models.Message;

import java.util.Comparator;

class MessagesStore$5 implements Comparator<Message> {
	@Override
	public int compare(Message o1, Message o2) {
		// Orders messages oldest first. Equal timestamps compare as equal.
		return Long.compare(o1.getTimestampMs(), o2.getTimestampMs());
	}
}
