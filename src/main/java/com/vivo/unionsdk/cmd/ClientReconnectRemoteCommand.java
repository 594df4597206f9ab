package com.vivo.unionsdk.cmd;

/** Tells the service app that this client is connected again. */
public class ClientReconnectRemoteCommand extends BaseCommand {
}
