package app.transfer;

import app.core.downloader.util.StringDecoder;

/**
 * TransferConstants' name for the one string decoder.
 */
class TextDecoder extends StringDecoder {
}
