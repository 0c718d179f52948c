/*
 * Delivers task results on the main thread. post stamps the token onto the TaskMessage and sends
 * it as a Message whose what is the token id. The Handler callback offers it to listeners in
 * registration order until one returns true. cancel removes messages with that id that are still
 * queued.
 */
package task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvilix.lib.texas.utils.concurrency.TaskQueue;

/**
 * 通过 Handler 来分发事件，保证了分发事件的有序性
 */
public class HandlerTaskDispatcher extends TaskDispatcher {

    private final Handler handler;

    public HandlerTaskDispatcher() {
        this.handler = new Handler(Looper.getMainLooper(), message -> dispatchMessage(message));
    }

    private boolean dispatchMessage(Message message) {
        // Size is read once, so a listener added during dispatch is not called for this message.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            TaskDispatcher.Callback listener = listeners.get(i);
            if (listener.handle(
                ((TaskDispatcher.TaskMessage) message.obj).getTask(),
                (TaskDispatcher.TaskMessage) message.obj
            )) {
                break;
            }
        }
        // Returning true tells Handler the message was handled by the callback.
        return true;
    }

    @Override
    public void cancel(TaskQueue.Token task) {
        handler.removeMessages(task.getId());
    }

    @Override
    public void post(TaskQueue.Token task, TaskMessage taskMessage) {
        Message message = Message.obtain();
        message.what = task.getId();
        message.obj = taskMessage;
        taskMessage.setTask(task);
        handler.sendMessage(message);
    }

}
