package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.constants.Values;
import usdk.co.aranda.utils.Encryption;

/**
 * Search request whose defaults depend on the session's database version. The constructor reads
 * SessionData, so the version must be stored before any Request is built.
 */
public class Request {

    public List<String> WhereCriteria;
    public List<String> FieldValidationText;
    public int ViewId;
    public String ProjectId;
    public Order Order;
    public String ItemType;
    public int Level;
    public Paging Paging;
    public List<Criteria> Criteria;

    public Request() {
        // Versions below VA_VERSION_DB_110 get the plain condition in WhereCriteria and leave
        // FieldValidationText null; later versions do the reverse, holding only the AES-encrypted
        // form from Encryption.
        if (SessionData.getInstance().getVersion() < Values.VA_VERSION_DB_110) {
            this.WhereCriteria = new ArrayList<>();
            this.WhereCriteria.add(" isConfidential = 0 ");
        } else {
            this.FieldValidationText = new ArrayList<>();
            this.FieldValidationText.add(Encryption.getEncryptAES(" isConfidential = 0 "));
        }
        // These defaults override nothing else: Order, Paging and Criteria start as fresh, empty
        // objects, and ProjectId and ItemType stay null.
        this.ViewId = 8;
        this.ProjectId = null;
        this.Order = new Order();
        this.ItemType = null;
        this.Level = 2;
        this.Paging = new Paging();
        this.Criteria = new ArrayList<>();
    }
}
