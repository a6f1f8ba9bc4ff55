package ph.com.ui;

/** The message screen (SnippetXMessageActivity) under the name the mall and task pages open. */
public class MessageCenterActivity extends SnippetXMessageActivity {
}
