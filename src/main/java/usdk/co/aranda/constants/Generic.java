/*
 * Three enums that map each constant to a fixed code: RepositoryType to the ints 1 to 3, and
 * UploadType and RelatedType to numeric strings starting at "0". Callers get the code from
 * getValue(), not ordinal(), so reordering constants leaves each code unchanged.
 */
package usdk.co.aranda.constants;

public class Generic {

    public enum RepositoryType {
        Opened(1),
        Closed(2),
        All(3);

        public int value;

        public int getValue() {
            return value;
        }

        private RepositoryType(int value){
            this.value = value;
        }
    }

    public enum UploadType {
        Case("0"),
        AdditionalField("1");

        /**
         * Holds the code, despite the field's name.
         */
        private String action;

        public String getValue() {
            return action;
        }

        private UploadType(String action){
            this.action = action;
        }
    }

    public enum RelatedType {
        Item("0"),
        Document("1"),
        Time("2"),
        Service("3"),
        Ci("4"),
        Article("5"),
        Activo("6"),
        User("7");

        private String value;

        public String getValue() {
            return this.value;
        }

        private RelatedType(String value) {
            this.value = value;
        }
    }

}
