/*
 * Drives one WebRTC peer connection through offer/answer negotiation and ICE exchange for a single
 * process-wide client. Work on the connection, including replies from the SDP observer, is
 * reposted to one single-thread executor. The connection, the initiator flag and the remote
 * candidate queue therefore change in call order on that thread. A caller creates the connection,
 * then either calls createOffer or passes the remote offer to setRemoteDescription, and
 * SdpNegotiator carries the rest, handing local SDP and candidates out through
 * PeerConnectionEvents. Remote candidates are held back until the descriptions are set, then added
 * in arrival order.
 */
package com.telteria.video.core.peerconnection;

import com.telteria.video.core.TelteriaVideoErrors;
import com.telteria.video.core.config.ClientConfig;
import com.telteria.video.util.LogUtil;
import com.telteria.video.util.logging.LogWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

public class PeerConnectionClient {

    private static final LogWrapper log =LogUtil.getLogWrapper(PeerConnectionClient.class.getSimpleName());

    /**
     * Created eagerly, and getInstance always returns this one client, so every caller shares one
     * connection and one executor.
     */
    private static PeerConnectionClient instance = new PeerConnectionClient();

    public static PeerConnectionClient getInstance() {
        return instance;
    }

    private final PeerConnectionObserver pcObserver = new PeerConnectionObserver();
    private final SdpNegotiator sdpObserver = new SdpNegotiator();
    /**
     * The single worker thread that owns every read and write of the connection and the candidate
     * queue.
     */
    private final ExecutorService executor;

    private PeerConnection peerConnection;
    private PeerConnectionEvents events;
    private MediaConstraints pcConstraints;
    private MediaConstraints sdpConstraints;
    /**
     * Set true only by createOffer; onSetSuccess uses it to tell which side of the exchange just
     * finished a step.
     */
    private boolean isInitiator;
    /**
     * Non-null while remote candidates must wait. drainCandidates adds them all and sets it to
     * null, after which candidates go straight to the connection.
     */
    private List<IceCandidate> queuedRemoteCandidates;

    /**
     * Null while stats are off. Both enable and disable check it, so repeated enables start only
     * one timer.
     */
    private Timer statsTimer;

    private PeerConnectionClient() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Fields are reset on the caller's thread, and the connection itself is built on the executor.
     * Tasks posted after this call therefore run only once the connection exists. The connection
     * field is only touched on the executor, where a connection still open is disposed first.
     */
    public void createPeerConnection(final ClientConfig config, final MediaStream localMediaStream, final PeerConnectionEvents events) {
        this.events = events;
        isInitiator = false;
        pcConstraints = null;
        sdpConstraints = null;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    peerConnection.dispose();
                }
                createConstraints();
                PeerConnectionFactory factory = PeerConnectionFactoryHolder.getPeerConnectionFactory();
                List<PeerConnection.IceServer> iceServers = config.getIceServers();
                // Constraints are built on this thread before use, because the caller-thread reset
                // has just set them to null.
                peerConnection = factory.createPeerConnection(iceServers,pcConstraints,pcObserver);
                peerConnection.addStream(localMediaStream);

                // A fresh list is made for each connection, so candidates for a new connection are
                // buffered again even if the old one had drained.
                queuedRemoteCandidates = new ArrayList<>();
            }
        });
    }

    public void closePeerConnection() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stats stop before disposal. A stats task that still lands after this one finds
                // the connection null and does nothing.
                disableStatsEvents();
                if(peerConnection!=null){
                    peerConnection.dispose();
                    peerConnection  = null;
                }
            }
        });
    }

    public void createOffer(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(peerConnection!=null){
                    isInitiator = true;
                    // The offer comes back through SdpNegotiator.onCreateSuccess, which then runs
                    // on the executor.
                    peerConnection.createOffer(sdpObserver,sdpConstraints);
                }
            }
        });
    }

    public void createAnswer(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(peerConnection!=null){
                    isInitiator = false;
                    peerConnection.createAnswer(sdpObserver,sdpConstraints);
                }
            }
        });
    }

    public void setRemoteDescription(final SessionDescription sdp){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(peerConnection!=null){
                    log.debug("Set remote description, type is %s." , sdp.type);
                    // On the answering side, a successful set leads onSetSuccess to create the
                    // answer. On the offering side, it leads to draining the candidates.
                    peerConnection.setRemoteDescription(sdpObserver,sdp);
                }
            }
        });
    }

    public void addRemoteIceCandidate(final IceCandidate candidate){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(peerConnection!=null){
                    // Kept while the descriptions are incomplete. Example: a candidate that
                    // arrives before the remote answer is stored here and added later by
                    // drainCandidates.
                    if(queuedRemoteCandidates!=null){
                        queuedRemoteCandidates.add(candidate);
                    }else{
                        peerConnection.addIceCandidate(candidate);
                    }
                }
            }
        });
    }

    public void removeRemoteIceCandidates(final IceCandidate[] candidates){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(peerConnection!=null){
                    peerConnection.removeIceCandidates(candidates);
                }
            }
        });
    }

    public void enableStatsEvents(){
        // The timer fires at once, then every 2000 ms. Each tick only posts reportStats to the
        // executor, so the connection is read on its own thread.
        if(statsTimer==null){
            statsTimer = new Timer("TelteriaStatsTimer");
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            reportStats();
                        }
                    });
                }
            },0,2000);
        }
    }

    public void disableStatsEvents(){
        if(statsTimer!=null){
            statsTimer.cancel();
            statsTimer=null;
        }
    }

    private void reportStats(){
          // A false return from getStats is logged. Results reach events inside the observer
          // callback, without being reposted to the executor.
          if(peerConnection != null
                  && !peerConnection.getStats(new StatsObserver(){
              @Override
              public void onComplete(StatsReport[] reports) {
                  events.onPeerConnectionStatsReady(reports);
              }
          },null)){
              log.error("Get stats failed.");
          }
    }

    private void createConstraints() {
        // DTLS-SRTP key agreement is asked for as optional, and each offer or answer asks to
        // receive both audio and video.
        pcConstraints = new MediaConstraints();
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
    }

    /**
     * Runs on the executor and adds candidates in arrival order. Setting the list to null makes a
     * second drain a no-op.
     */
    private void drainCandidates() {
        log.debug("Start to drain candidates. ");
        if (queuedRemoteCandidates != null) {
            log.debug("Candidates queued : %s" ,queuedRemoteCandidates.size());
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    /**
     * Always passes false, so only the video section is edited; the SDP type is kept.
     */
    private SessionDescription preferCodec(SessionDescription sdp,String codec) {
        String newSdp = preferCodecInSdp(sdp.description, codec, false);
        return new SessionDescription(sdp.type, newSdp);
    }

    // Moves the payload type of the given codec to the front of the m= line
    private String preferCodecInSdp(String sdpDescription,String codec, boolean isAudio) {
        // Splitting on CRLF drops trailing empty lines. The rebuild below appends CRLF after every
        // line, so the result always ends with one.
        String[] lines = sdpDescription.split("\r\n");
        int mLineIndex = -1;
        String codecRtpMap = null;
        // The codec text goes into the regex as is, and group 1 is the payload type. For example,
        // a=rtpmap:100 H264/90000 gives 100.
        String regex = "^a=rtpmap:(\\d+) "+codec+"(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);
        String mediaDescription = "m=video ";
        if (isAudio) {
            mediaDescription = "m=audio ";
        }
        // Stops once both the m= line and a matching rtpmap are found. The first matching rtpmap
        // anywhere in the text is used, even one that appears before the m= line.
        for (int i = 0; (i < lines.length) && (mLineIndex == -1 || codecRtpMap == null); i++) {
            if (lines[i].startsWith(mediaDescription)) {
                mLineIndex = i;
                continue;
            }
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
            }
        }
        // If either is missing, the SDP is returned untouched, so a description without the codec
        // passes through.
        if (mLineIndex == -1 || codecRtpMap == null) {
            return sdpDescription;
        }
        String[] origLineParts = lines[mLineIndex].split(" ");
        // The first three fields are media, port and protocol, and the payload types follow.
        // Example: m=video 9 UDP/TLS/RTP/SAVPF 96 97 100 with H264 at 100 becomes m=video 9
        // UDP/TLS/RTP/SAVPF 100 96 97.
        if (origLineParts.length > 3) {
            StringBuilder newMLine = new StringBuilder();
            newMLine.append(origLineParts[0]).append(" ");
            newMLine.append(origLineParts[1]).append(" ");
            newMLine.append(origLineParts[2]).append(" ");
            newMLine.append(codecRtpMap);
            for (int i = 3; i < origLineParts.length; i++) {
                if (!origLineParts[i].equals(codecRtpMap)) {
                    newMLine.append(" ").append(origLineParts[i]);
                }
            }
            lines[mLineIndex] = newMLine.toString();
        }
        StringBuilder newSdpDescription = new StringBuilder();
        for (String line : lines) {
            newSdpDescription.append(line).append("\r\n");
        }
        return newSdpDescription.toString();
    }

    class SdpNegotiator implements SdpObserver{
        @Override
        public void onCreateSuccess(final SessionDescription sessionDescription) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if(peerConnection!=null){
                        // The local description is set with H264 first in the video payload list.
                        // That edited text is what events later receives through
                        // getLocalDescription.
                        SessionDescription modifiedSdp = preferCodec(sessionDescription,"H264");
                        peerConnection.setLocalDescription(sdpObserver,modifiedSdp);
                    }
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if(peerConnection!=null){
                        // onSetSuccess fires after both local and remote sets, so checking which
                        // description exists tells which step just finished.
                        if(isInitiator){
                            // Offerer: no remote description yet means the local offer was just
                            // set, so it is sent. Otherwise the answer was just set, so queued
                            // candidates are drained.
                            if(peerConnection.getRemoteDescription()==null){
                                log.debug("As initiator:%s, we've just set out local SDP so time to send it." , isInitiator);
                                SessionDescription localDescription = peerConnection.getLocalDescription();
                                events.onLocalDescription(localDescription);
                            }else{
                                log.debug("As initiator:%s, we've just set remote description, so drain remote and send local ICE candidates." , isInitiator);
                                drainCandidates();
                            }
                        }else{
                            // Answerer: a local description means the answer was just set, so it
                            // is sent and candidates are drained. Otherwise the remote offer was
                            // just set, so an answer is created.
                            if(peerConnection.getLocalDescription()!=null){
                                log.debug("As initiator:%s, we've just set our local SDP so time to send it, drain remote and send local ICE candidates." , isInitiator);
                                events.onLocalDescription(peerConnection.getLocalDescription());
                                drainCandidates();
                            }else{
                                peerConnection.createAnswer(sdpObserver,sdpConstraints);
                                log.debug("As initiator:%s, we've just set remote SDP so time to create answer." , isInitiator);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(final String errorMsg) {
            // Both failure callbacks log the message and report the same connect-failed error on
            // the executor.
            log.error("SDPObserver onCreateFailure : "+errorMsg);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onError(TelteriaVideoErrors.CONVERSATION_CONNECT_FAILED);
                }
            });
        }

        @Override
        public void onSetFailure(final String errorMsg) {
            log.error("SDPObserver onSetFailure : "+errorMsg);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onError(TelteriaVideoErrors.CONVERSATION_CONNECT_FAILED);
                }
            });
        }
    }

    class PeerConnectionObserver implements PeerConnection.Observer{
        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {
            log.debug("onSignalingChange %s" ,state);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            log.debug("onIceConnectionChange %s", state);
            // Runs on the WebRTC callback thread without the executor. FAILED is only logged and
            // is not reported to events.
            if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected();
            } else if (state == PeerConnection.IceConnectionState.FAILED) {
                log.error("Ice connect failed.");
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            log.debug("onIceConnectionReceivingChange %s,",receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
            log.debug("onIceGatheringChange %s",state);
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            // Candidate and stream events are reposted so that they reach events in order with the
            // other executor work.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidate(candidate);
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidatesRemoved(candidates);
                }
            });
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onAddStream(stream);
                }
            });
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            //do nothing
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            //do nothing
        }

        @Override
        public void onRenegotiationNeeded() {
            //do nothing
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            //do nothing
        }
    }
}
