package unnamed;

import androidx.annotation.RestrictTo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * constraintId is unique across rows; rowId is assigned by the database on insert.
 */
@Entity(
        tableName = "constraints",
        indices = {@Index(value = "constraintId", unique = true)}
)
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class ConstraintEntity {
    @PrimaryKey(
            autoGenerate = true
    )
    public int rowId;
    public String constraintId;
    public int state;
    public long timestamp;
}
