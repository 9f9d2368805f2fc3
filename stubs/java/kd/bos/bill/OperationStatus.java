// Stand-in for the platform's bill operation status (VIEW: read-only).
package kd.bos.bill;

public enum OperationStatus {
    VIEW
}
