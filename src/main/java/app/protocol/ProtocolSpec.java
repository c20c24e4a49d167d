package app.protocol;

public interface ProtocolSpec {

    public String getProvidedProtocol();


    /** Returns whether the given protocol header is accepted. */
    public boolean acceptProvidedProtocol(String header);

    @Override
    public String toString();

    public ProtocolSpec copyInstance();
}
