/*
 * Holds a message text and a recipient name as two public fields.
 */
package taltetra.futuresms.futuresms.views;

public class DataModel
{
    public String message;
    public String receivername;

    public DataModel(String columnMessage, String columnRecipientName)
    {
        this.message = columnMessage;
        this.receivername = columnRecipientName;
    }
}
