/*
 * EventBus payload: a string id that names the message, plus untyped data for its subscribers.
 */
package main.opalyer.business;

public class MessageCenter {
    public String messageId;
    public Object obj;

    public MessageCenter(String messageId, Object obj) {
        this.messageId = messageId;
        this.obj = obj;
    }
}
